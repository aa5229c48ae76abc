/*
 * Calls the activity's createShortcut on a separate thread, reaching the activity through the
 * listener that started it.
 */
package com.prilalix.professional;

class ShortcutThread extends Thread
{

	final ShortcutYesListener listener;

	public void run()
	{
		listener.activity.createShortcut();
	}

	ShortcutThread(ShortcutYesListener shortcutyeslistener)
	{
		super();
		listener = shortcutyeslistener;
	}
}
