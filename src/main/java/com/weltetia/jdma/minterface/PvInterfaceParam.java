package com.weltetia.jdma.minterface;

import java.util.HashMap;

/**
 * 页面浏览(PV)事件
 */
public class PvInterfaceParam {
    public String page_id;
    public String page_name;
    public String pin;
    public String lat;
    public String lon;
    /**
     * Extra page parameters, sent as par. Null sends an empty object.
     */
    public HashMap<String, String> map;
}
