/*
 * Subclasses MeizuPushReceiver without overrides, so every behavior comes from that base class.
 */
package app.renratec.bind.framework.push;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MfrMzMessageReceiver extends MeizuPushReceiver {
}
