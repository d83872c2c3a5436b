/*
 * Picks which SmartRefreshLayout action ResultDealCallback finishes after a response.
 */
package com.brilevel.fumes.http.callback;

public enum TypeSRL {
    REFRESH, LOAD_MORD
}
