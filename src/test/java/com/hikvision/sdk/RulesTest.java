/*
 * Checks SDK helpers that need no server: password grading, MD5, host extraction, time formats,
 * platform version parsing, authority lists, XML parsing, TLS sockets and the encoding of MAG
 * commands. Robolectric supplies Android classes such as Base64. analystVersionInfo changes the
 * global SDKConstant.VERSION, so resetVersion restores it after each test so that test order does
 * not matter.
 */
package com.hikvision.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.hikvision.sdk.consts.SDKConstant;
import com.hikvision.sdk.net.bean.MagMessageNcgParams;
import com.hikvision.sdk.net.bean.RecordBody;
import com.hikvision.sdk.net.business.PasswordStrengthChecker;
import com.hikvision.sdk.net.http.HttpRequestManager;
import com.hikvision.sdk.net.ssl.TlsSocketFactory;
import com.hikvision.sdk.utils.SDKUtil;

import java.security.KeyStore;
import java.util.Calendar;

import javax.net.ssl.SSLSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the jobs rest on, which need no server. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @After
    public void resetVersion() {
        SDKConstant.initPlatformVersion();
    }

    @Test
    public void passwordStrengthGradesByCharacterKinds() {
        PasswordStrengthChecker checker = PasswordStrengthChecker.getInstance();
        assertEquals(-1, checker.checkStrength("admin", "abc12"));
        assertEquals(-1, checker.checkStrength("admin", "abcdefgh"));
        assertEquals(-1, checker.checkStrength("admin1234", "admin1234"));
        assertEquals(-1, checker.checkStrength("4321nimda", "admin1234"));
        assertEquals("symbols alone are one kind", -1, checker.checkStrength("admin", "!!!!    "));
        assertEquals(0, checker.checkStrength("admin", "abcd1234"));
        assertEquals(1, checker.checkStrength("admin", "abcd@@@@"));
        assertEquals(1, checker.checkStrength("admin", "Abcdefgh"));
        assertEquals(2, checker.checkStrength("admin", "Abcd1234!"));
    }

    @Test
    public void md5IsLowercaseHex() {
        // The digest is 32 lowercase hex digits.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", SDKUtil.md5Crypto("123456"));
    }

    @Test
    public void loginIpIsTheHostOfTheAddress() {
        // A host is returned only when the address has a scheme, with or without a port. A bare IP
        // or null gives an empty string.
        assertEquals("10.1.2.3", SDKUtil.getLoginIp("https://10.1.2.3:443"));
        assertEquals("10.1.2.3", SDKUtil.getLoginIp("http://10.1.2.3"));
        assertEquals("", SDKUtil.getLoginIp("10.1.2.3"));
        assertEquals("", SDKUtil.getLoginIp(null));
    }

    @Test
    public void timesAreFormattedForTheMag() {
        Calendar c = Calendar.getInstance();
        c.set(2011, Calendar.NOVEMBER, 3, 17, 39, 55);
        // convertTimeTZ prints compact local time with a literal Z. convertTimeCalendar prints the
        // dashed form with .000, even though c keeps the current milliseconds.
        assertEquals("20111103T173955Z", SDKUtil.convertTimeTZ(c));
        assertEquals("2011-11-03T17:39:55.000Z", SDKUtil.convertTimeCalendar(c));
        // calendarToABS uses a one-based month: Calendar.NOVEMBER is 10 and the result is 11.
        assertEquals(11, SDKUtil.calendarToABS(c).getMonth());
        Calendar parsed = SDKUtil.convertTimeString("20111103T173955Z");
        // Compared in whole seconds because the parsed string carries no milliseconds.
        assertEquals(c.getTimeInMillis() / 1000, parsed.getTimeInMillis() / 1000);
    }

    @Test
    public void platformVersionIsReadFromTheLoginVersionJson() {
        // An entry with subSystemCode 0 and V2.5.1 gives "2.5". A list without code 0 gives "2.6".
        // Text that is not JSON also ends with "2.6" and does not throw.
        SDKUtil.analystVersionInfo("{\"version\":\"[{\\\"subSystemCode\\\":0,\\\"subSystemVersion\\\":\\\"V2.5.1\\\"}]\"}");
        assertEquals("2.5", SDKConstant.VERSION);
        SDKUtil.analystVersionInfo("{\"version\":\"[{\\\"subSystemCode\\\":3,\\\"subSystemVersion\\\":\\\"V2.4.1\\\"}]\"}");
        assertEquals("2.6", SDKConstant.VERSION);
        SDKUtil.analystVersionInfo("not json");
        assertEquals("2.6", SDKConstant.VERSION);
    }

    @Test
    public void authorityMatchesWholeTokens() {
        // The list is split on commas and matched by whole token, so "12" does not grant 2 and an
        // empty list grants nothing.
        assertTrue(SDKUtil.hasAuthority("1,2,4", 2));
        assertFalse(SDKUtil.hasAuthority("1,12", 2));
        assertFalse(SDKUtil.hasAuthority("", 1));
    }

    @Test
    public void xmlThatDoesNotParseGivesNull() {
        // Truncated XML and an empty string both give null rather than throwing.
        assertNull(SDKUtil.parseXML("<RecordBody><bComplete>x</bComplete>", RecordBody.class));
        assertNull(SDKUtil.parseXML("", RecordBody.class));
    }

    @Test
    public void httpsSocketsSpeakTlsOnly() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with a null stream gives an empty key store, which is enough to create an
        // unconnected socket.
        keyStore.load(null, null);
        SSLSocket socket = (SSLSocket) new TlsSocketFactory(keyStore).createSocket();
        assertTrue(socket.getEnabledProtocols().length > 0);
        for (String protocol : socket.getEnabledProtocols()) {
            // No enabled protocol may contain SSL in any case, so only TLS versions remain.
            assertFalse(protocol, protocol.toUpperCase().contains("SSL"));
        }
        socket.close();
    }

    @Test
    public void magCommandCarriesFlagAndXml() {
        String encoded = HttpRequestManager.getInstance().encrypt(17, "<PTZControl/>");
        // The encoded command is Base64 of the flag, a colon and the XML.
        assertEquals("17:<PTZControl/>", new String(Base64.decode(encoded, Base64.DEFAULT)));
    }

    @Test
    public void recordAnswersAreParsedFromTheirParams() {
        HttpRequestManager http = HttpRequestManager.getInstance();
        // The body is parsed even though </Params> never appears. A body cut off inside bComplete,
        // below, gives null instead.
        RecordBody vrm = http.parseResponse("<Params><bComplete>1</bComplete><QueryResult>"
                + "<SegmentList><recordSegment><BeginTime>20111103T173955Z</BeginTime>"
                + "<PlayURL>vod/1</PlayURL></recordSegment></SegmentList></QueryResult>", RecordBody.class);
        assertEquals(1, vrm.getBComplete());
        assertEquals("vod/1", vrm.getQueryResult().getSegmentList().get(0).getPlayURL());

        // Cascaded answers nest each segment under Messages, message, Pack, File, FileInfolist and
        // Item.
        MagMessageNcgParams ncg = http.parseResponse("<Params><bComplete>1</bComplete>"
                + "<Messages><message><Pack><File><FileInfolist><Item><BeginTime>b</BeginTime><EndTime>e</EndTime>"
                + "<RecordType>2</RecordType></Item></FileInfolist></File></Pack></message></Messages>",
                MagMessageNcgParams.class);
        assertEquals("e", ncg.getMessages().get(0).getPack().getFile().getFileInfolist().getItem().getEndTime());
        assertNull(http.parseResponse("<Params><bComplete>1", RecordBody.class));
    }
}
