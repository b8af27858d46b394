package com.qianfanyun.skinlibrary.bean.config;

/**
 * A column's floating entrance from the skin configuration.
 */
public class FloatEntrance {
}
