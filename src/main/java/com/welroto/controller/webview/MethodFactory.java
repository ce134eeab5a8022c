/*
 * The contract for turning a MethodContainer into a webview Method.
 */
package com.welroto.controller.webview;

public interface MethodFactory {
    Method makeMethod(MethodContainer container);
}
