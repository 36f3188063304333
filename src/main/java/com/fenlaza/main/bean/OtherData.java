/*
 * Model holding a list of waybill code strings.
 */
package com.fenlaza.main.bean;

import java.util.List;

public class OtherData {

    public List<String> waybillCodes;

}
