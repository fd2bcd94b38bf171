/*
 * Common parent that makes every subclass Serializable and passes Constant's members down to it.
 */
package com.am.Health.bean;

import com.am.Health.utils.Constant;

import java.io.Serializable;

public class BaseBean implements Serializable,Constant {
}
