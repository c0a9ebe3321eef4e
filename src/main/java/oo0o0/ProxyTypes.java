package oo0o0;

/**
 * Maps proxy type names to int codes and back. typeOf trims its input, matches case-insensitively,
 * and falls back to the direct code 0 for null, blank or unknown text; "ftp" maps to 7. typeName
 * names only codes 0 to 2 and returns "DIRECT" for anything else.
 */
public class ProxyTypes{
    
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int PROXY_FTP = 7;
    public static final int TYPE_8= 8;
    
    /**
     * These aliases give codes 0 to 3 their meaning; codes 4 to 6 and 8 have no alias here.
     */
    public static final int PROXY_DIRECT = TYPE_0;//default
    public static final int PROXY_HTTP = TYPE_1;
    public static final int PROXY_SOCKS = TYPE_2;
    public static final int PROXY_OTHER = TYPE_3;
    
    public static final String typeName(int code) {
        if (code == PROXY_DIRECT) return "DIRECT";
        if (code == PROXY_HTTP) return "HTTP";
        if (code == PROXY_SOCKS) return "SOCKS";
        // For example PROXY_OTHER (3) and PROXY_FTP (7) both print "DIRECT", so
        // typeName(typeOf("ftp")) is "DIRECT".
        return "DIRECT";
    }
    
    public static final int typeOf(String str) {
        // null and whitespace-only strings both resolve to PROXY_DIRECT.
        if (str == null) return PROXY_DIRECT;
        str = str.trim();
        if (str.equals("")) return PROXY_DIRECT;
        if (str.equalsIgnoreCase("http")) return PROXY_HTTP;
        if (str.equalsIgnoreCase("ftp")) return PROXY_FTP;
        if (str.equalsIgnoreCase("socks")) return PROXY_SOCKS;
        if (str.equalsIgnoreCase("direct")) return PROXY_DIRECT;
        return PROXY_DIRECT;
    }
    
}
