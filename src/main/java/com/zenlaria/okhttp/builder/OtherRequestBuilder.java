/*
 * Adds no fields or methods beyond what OkHttpRequestBuilder provides.
 */
package com.zenlaria.okhttp.builder;

public final class OtherRequestBuilder extends OkHttpRequestBuilder {

}
