/*
 * A server answer carrying only BaseData's ret and msg.
 */
package com.tordaro.sdk.model;

public class HttpBaseResult extends BaseData {
}
