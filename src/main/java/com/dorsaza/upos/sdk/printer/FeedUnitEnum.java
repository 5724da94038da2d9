/*
 * feedPaper sends LINE as 0 and any other unit as 1.
 */
package com.dorsaza.upos.sdk.printer;

/**
 * Unit of a paper feed: text lines or pixel rows.
 */
public enum FeedUnitEnum {
	LINE, POINT
}
