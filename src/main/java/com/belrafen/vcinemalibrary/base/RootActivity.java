package com.belrafen.vcinemalibrary.base;

import android.support.v7.app.AppCompatActivity;

/**
 * The library's root of every screen: the app's own base screens and the screens that must stand
 * outside them (the WeChat pay answer) derive from it.
 */
public class RootActivity extends AppCompatActivity {
}
