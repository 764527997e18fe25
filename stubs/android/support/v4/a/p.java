package android.support.v4.a;

import android.app.Activity;

/**
 * Stand-in for the support library's obfuscated activity base class, which no package serves
 * under this name: a plain framework Activity.
 */
public class p extends Activity {
}
