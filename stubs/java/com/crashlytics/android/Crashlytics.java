// Stand-in for Crashlytics' kit: started through Fabric; reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
