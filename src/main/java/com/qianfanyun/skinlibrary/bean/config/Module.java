package com.qianfanyun.skinlibrary.bean.config;

/**
 * A skin configuration module handed to a column on a skin change.
 */
public class Module {
}
