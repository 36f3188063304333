package com.fenlaza.common.contract;

import java.io.Serializable;

/**
 * Serializable so that subclasses can be put in a Bundle as Serializable extras.
 */
public class BaseCustomViewModel implements Serializable {
}
