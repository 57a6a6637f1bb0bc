package com.brabevel.yyviewsdklibrary;

/** Stand-in for the maker's list of app signatures that YYSDK.isRightSign checks against. */
public enum SignEnum {
    syvolin2024
}
