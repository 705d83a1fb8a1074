/*
 * Hosts the React Native screen and adds nothing to ReactActivity's behaviour.
 */
package com.ixrelia.vegascom;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {
}
