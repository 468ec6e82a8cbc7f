package com.hikvision.sdk.net.business;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 密码强度校验器
 */
public class PasswordStrengthChecker {
    /**
     * 密码正则匹配器中的反转字符串StringBuffer对象
     */
    private static StringBuffer reverseBuffer = new StringBuffer();


    /**
     * The holder class is loaded only on the first getInstance() call, and the JVM runs class
     * initialisation once and thread-safely. So this one instance needs no locking.
     */
    private static class SingletonHolder {
        private static final PasswordStrengthChecker instance = new PasswordStrengthChecker();
    }

    /**
     * 获取密码强度校验器（单例）
     *
     * @return PasswordStrengthChecker
     */
    public static PasswordStrengthChecker getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * 检测密码强度
     *
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     * @return 密码强度：-1-不合格（为空、少于8位、与旧密码或其反序相同、或只由一种字符组成），
     * 0-由数字和大写字母或数字和小写字母组成，
     * 1-由特殊字符与数字、大写字母、小写字母之一组成，或由大小写字母组成，
     * 2-其他组合
     */
    public int checkStrength(String oldPwd, String newPwd) {
        int status = -1;

        // isEmpty is tested first, so every later check gets a non-null newPwd. A null oldPwd
        // makes equals() false. reverse(null) appends the text "null" and gives "llun", which has
        // only 4 characters and so never matches a password of 8 or more.
        if (TextUtils.isEmpty(newPwd)
                || 8 > newPwd.length()
                || newPwd.equals(oldPwd)
                || newPwd.equals(reverse(oldPwd))
                || isAllDigits(newPwd)
                || isAllUppercase(newPwd)
                || isAllLowercase(newPwd)
                || isAllSpecialChars(newPwd)
                ) {
            status = -1;
        }
        else if (8 <= newPwd.length() && hasTwoCharKinds(newPwd)) {
            status = 0;
        }
        else if (8 <= newPwd.length() && hasThreeCharKinds(newPwd)) {
            status = 1;
        } else {
            status = 2;
        }
        return status;
    }

    /**
     * 是否全部由数字组成
     *
     * @return boolean
     */
    private boolean isAllDigits(String pwd) {
        Pattern pattern = Pattern.compile("^[0-9]+$");
        Matcher matcher = pattern.matcher(pwd);
        return matcher.matches();
    }

    /**
     * 是否全部由大写字母组成
     *
     * @return boolean
     */
    private boolean isAllUppercase(String pwd) {
        Pattern pattern = Pattern.compile("^[A-Z]+$");
        Matcher matcher = pattern.matcher(pwd);
        return matcher.matches();
    }

    /**
     * 是否全部由小写字母组成
     *
     * @return boolean
     */
    private boolean isAllLowercase(String pwd) {
        Pattern pattern = Pattern.compile("^[a-z]+$");
        Matcher matcher = pattern.matcher(pwd);
        return matcher.matches();
    }

    /**
     * 反转字符串
     *
     * @param source 需要反转的字符串
     * @return 反转后的字符串
     */
    private String reverse(String source) {
        // The buffer is static and shared by every call, so it is held while in use. It is cleared
        // first so text from the previous call does not stay in front of the new source.
        synchronized (reverseBuffer) {
            reverseBuffer.setLength(0);
            return reverseBuffer.append(source).reverse().toString();
        }
    }

    /**
     * 是否全部由特殊字符组成
     *
     * @return boolean
     */
    private boolean isAllSpecialChars(String pwd) {
        // Any character that is neither a digit nor a letter counts here, so symbols missing from
        // the list in hasThreeCharKinds, such as spaces or '!', are one kind as well.
        Pattern pattern = Pattern.compile("^[^\\p{L}\\p{N}]+$");
        Matcher matcher = pattern.matcher(pwd);
        return matcher.matches();
    }

    /**
     * 密码是否由两种字符组成(1.数字、小写字母;2.数字、大写字母)
     *
     * @param pwd 待检测的密码
     * @return boolean
     */
    private boolean hasTwoCharKinds(String pwd) {
        boolean ret = false;
        // The negative lookaheads reject all-lowercase and all-digit input, so a match needs both
        // kinds. Example: "abcd1234" matches, but "abcdefgh" does not.
        Pattern pattern = Pattern.compile("^(?![a-z]+$)(?![0-9]+$)[0-9a-z]+$");
        Matcher matcher = pattern.matcher(pwd);
        ret = ret || matcher.matches();

        // Same rule for digits with uppercase. Mixing upper and lower case with digits matches
        // neither pattern.
        pattern = Pattern.compile("^(?![0-9]+$)(?![A-Z]+$)[0-9A-Z]+$");
        matcher = pattern.matcher(pwd);
        ret = ret || matcher.matches();

        return ret;
    }


    /**
     * 密码是否由特殊字符与数字、大写字母、小写字母之一组成，或由大写字母、小写字母组成
     *
     * @param pwd 待检测的密码
     * @return boolean
     */
    private boolean hasThreeCharKinds(String pwd) {
        boolean ret = false;
        // Digits with listed specials, needing at least one of each. The three patterns after it
        // do the same for uppercase, for lowercase, and for upper with lower case.
        Pattern pattern = Pattern.compile("^(?![0-9]+$)" +
                "(?![~`@#$%^&\\*\\(\\)\\-_\\+=" +
                "\\{\\}\\[\\]\\|" +
                ":;“'‘<,\\.>?/、]+$)[~`@#$%^&\\*\\(\\)\\-" +
                "_\\+=\\{\\}\\[\\]\\|:;“'‘<,\\.>?/、0-9]+$");
        Matcher matcher = pattern.matcher(pwd);
        ret = ret || matcher.matches();

        pattern = Pattern.compile("^(?![A-Z]+$)" +
                "(?![~`@#$%^&\\*\\(\\)\\-_\\+=" +
                "\\{\\}\\[\\]\\|:;“'‘<,\\.>?/、]+$)" +
                "[~`@#$%^&\\*\\(\\)\\-_\\+" +
                "=\\{\\}\\[\\]\\|:;“'‘<,\\.>?/、A-Z]+$");
        matcher = pattern.matcher(pwd);
        ret = ret || matcher.matches();

        pattern = Pattern.compile("^(?![a-z]+$)" +
                "(?![~`@#$%^&\\*\\(\\)\\-_\\+=" +
                "\\{\\}\\[\\]\\|:;“'‘<,\\.>?/、]+$)" +
                "[~`@#$%^&\\*\\(\\)\\-_\\+=" +
                "\\{\\}\\[\\]\\|:;“'‘<,\\.>?/、a-z]+$");
        matcher = pattern.matcher(pwd);
        ret = ret || matcher.matches();


        // Letters only, with both cases present. Example: "Abcdefgh" matches, but "ABCDEFGH" does
        // not.
        pattern = Pattern.compile("^(?![A-Z]+$)" +
                "(?![a-z]+$)" +
                "[a-zA-Z]+$");
        matcher = pattern.matcher(pwd);
        ret = ret || matcher.matches();

        return ret;
    }
}
