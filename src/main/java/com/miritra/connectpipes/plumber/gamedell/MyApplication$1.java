package com.miritra.connectpipes.plumber.gamedell;

/**
 * Final and empty: it declares no fields, constructors or methods.
 */
final class MyApplication$1 {
}
