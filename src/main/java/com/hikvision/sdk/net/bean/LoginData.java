package com.hikvision.sdk.net.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class LoginData
{

    /**
     * 节点类型属性
     */
    @Attribute(required = false)
    private String type;

    /**
     * 登入标识的会话ID
     */
    @Element(required = true)
    private String SessionID;

    /**
     * 用户ID
     */
    @Element(required = false)
    private String UserID;

    /**
     * 会话生命周期:分钟
     */
    @Element(required = false)
    private long LifeTime;

    /**
     * 版本号：用来标识客户端版本，低字节部分
     */
    @Element(required = false)
    private int AppVersion;

    /**
     * 服务器地址信息 用户所在域管理的应用服务器地址:端口
     */
    @Element(required = false)
    private String AppServerAddr;

    /**
     * 用户权限集 16#8预览 16#4回放 16#2广播 16#1权限管理 16#C0对某个前端设备的转发对用户组的权限集
     */
    @Element(required = false)
    private int UserAuthority;

    /**
     * 对仅仅是登录用户的用户能力集 监听 :0x00000001 录像:0x00000004 预览 0x00000008 转发 0x000000C0 广播
     * 0x00000040 对摄像机进行 N -0x000000C1 个操作 对设备进行 N 个操作 0x000000C1
     */
    @Element(required = false)
    private String AppCapability;

    /**
     * 用来标识登录用户是否为外网登录 0：表示内网登录 1：表示外网登录
     */
    @Element(required = false)
    private int IsInternet;

    /**
     * 服务器所在网络的ID
     */
    @Element(required = false)
    private int AppNetID;

    /**
     * 用来标识Token认证服务是否开启 0：表示token 认证服务未开启 1：表示token 认证服务开启
     */
    @Element(required = false)
    private int IsTokenVerify;

    /**
     * MAG服务器信息
     */
    @Element(required = false)
    private MAGServer MAG;

    /**
     * 服务器平台类型： 0:WINDOWS 1:LINUX 2:VXWORKS 3:AIX
     */
    @Element(required = false)
    private int PlatformId;

    /**
     * 服务器版本信息
     */
    @Element(required = false)
    private String Version;

    /**
     * 服务器型号信息
     */
    @Element(required = false)
    private String Model;

    /**
     * @return the sessionID
     */
    public String getSessionID()
    {
        // SessionID is the only required element in this class. If the Params block lacks it,
        // Simple XML throws instead of building the object.
        return SessionID;
    }

    /**
     * @param sessionID
     *            the sessionID to set
     */
    public void setSessionID(String sessionID)
    {
        this.SessionID = sessionID;
    }

    /**
     * @return the userID
     */
    public String getUserID()
    {
        return UserID;
    }

    /**
     * @param userID
     *            the userID to set
     */
    public void setUserID(String userID)
    {
        this.UserID = userID;
    }

    /**
     * @return the lifeTime
     */
    public long getLifeTime()
    {
        // LifeTime is in minutes. For a millisecond timer, multiply by 60,000, so 30 becomes
        // 1,800,000. It reads 0 when the element is absent.
        return LifeTime;
    }

    /**
     * @param lifeTime
     *            the lifeTime to set
     */
    public void setLifeTime(long lifeTime)
    {
        this.LifeTime = lifeTime;
    }

    /**
     * @return the appVersion
     */
    public int getAppVersion()
    {
        return AppVersion;
    }

    /**
     * @param appVersion
     *            the appVersion to set
     */
    public void setAppVersion(int appVersion)
    {
        this.AppVersion = appVersion;
    }

    /**
     * @return the appServerAddr
     */
    public String getAppServerAddr()
    {
        return AppServerAddr;
    }

    /**
     * @param appServerAddr
     *            the appServerAddr to set
     */
    public void setAppServerAddr(String appServerAddr)
    {
        this.AppServerAddr = appServerAddr;
    }

    /**
     * @return the userAuthority
     */
    public int getUserAuthority()
    {
        // UserAuthority is an int but AppCapability is a String, so only UserAuthority can be
        // masked directly; for example, UserAuthority & 0x8 tests preview.
        return UserAuthority;
    }

    /**
     * @param userAuthority
     *            the userAuthority to set
     */
    public void setUserAuthority(int userAuthority)
    {
        this.UserAuthority = userAuthority;
    }

    /**
     * @return the appCapability
     */
    public String getAppCapability()
    {
        return AppCapability;
    }

    /**
     * @param appCapability
     *            the appCapability to set
     */
    public void setAppCapability(String appCapability)
    {
        this.AppCapability = appCapability;
    }

    /**
     * @return the isInternet
     */
    public int getIsInternet()
    {
        // IsInternet reads 0, meaning intranet login, when the element is missing.
        return IsInternet;
    }

    /**
     * @param isInternet
     *            the isInternet to set
     */
    public void setIsInternet(int isInternet)
    {
        this.IsInternet = isInternet;
    }

    /**
     * @return the appNetID
     */
    public int getAppNetID()
    {
        return AppNetID;
    }

    /**
     * @param appNetID
     *            the appNetID to set
     */
    public void setAppNetID(int appNetID)
    {
        this.AppNetID = appNetID;
    }

    /**
     * @return the isTokenVerify
     */
    public int getIsTokenVerify()
    {
        // An absent IsTokenVerify element leaves 0, the same value the server uses for token
        // verification switched off.
        return IsTokenVerify;
    }

    /**
     * @param isTokenVerify
     *            the isTokenVerify to set
     */
    public void setIsTokenVerify(int isTokenVerify)
    {
        this.IsTokenVerify = isTokenVerify;
    }

    /**
     * @return the MAGServer
     */
    public MAGServer getMAGServer()
    {
        // Null when the response carries no MAG element. There is no setter, so this value only
        // comes from parsing.
        return MAG;
    }

    public int getPlatformId()
    {
        // An absent PlatformId reads 0, the same code as WINDOWS in the field comment.
        return PlatformId;
    }

    public void setPlatformId(int platformId)
    {
        this.PlatformId = platformId;
    }

    public String getModel()
    {
        return Model;
    }

    public void setModel(String model)
    {
        this.Model = model;
    }

    public String getVersion()
    {
        return Version;
    }

    public void setVersion(String version)
    {
        this.Version = version;
    }

    @Override
    public String toString()
    {
        // PlatformId, Version, Model and the type attribute are not printed, and MAGServer appears
        // as a bare label without its address or ports.
        return "LoginData [SessionID=" + SessionID + ", UserID=" + UserID + ", LifeTime="
                + LifeTime + ", AppVersion=" + AppVersion + ", AppServerAddr=" + AppServerAddr
                + ", UserAuthority=" + UserAuthority + ", AppCapability=" + AppCapability
                + ", IsInternet=" + IsInternet + ", AppNetID=" + AppNetID + ", IsTokenVerify="
                + IsTokenVerify + ", MAGServer]";
    }

}
