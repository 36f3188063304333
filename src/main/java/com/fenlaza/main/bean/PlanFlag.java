/*
 * View model holding one integer flag read from the plan response.
 */
package com.fenlaza.main.bean;

import com.fenlaza.common.contract.BaseCustomViewModel;

//planFlag 0不展示红点，1展示红点
public class PlanFlag extends BaseCustomViewModel {

    public int planFlag;

}
