/*
 * Lets web page code ask its host to navigate back.
 */
package com.evnelio.yiyizhuan.app.callback;

public interface HtmlCall {
    void goBack();
}
