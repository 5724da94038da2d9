/*
 * Ordinals run 0 for NOT_IN_BLACKLIST and 1 for IN_BLACKLIST.
 */
package com.dorsaza.upos.sdk.emv;

/**
 * @Description 黑名单检查结果
 **/
public enum BlackListEnum {
    NOT_IN_BLACKLIST,
    IN_BLACKLIST
}
