/*
 * Tracks open activities through weak references, so the list never keeps an activity alive. clear
 * calls finish on each activity still reachable but leaves the entries in the list.
 */
package com.dorvetec.txh.tool;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StackManager {
	private static List<WeakReference<Activity>> stack = new ArrayList<WeakReference<Activity>>();
	
	public static void put (Activity activity) {
		WeakReference<Activity> ref = new WeakReference<Activity>(activity);
		stack.add(ref);
	}
	
	public static void poll (Activity activity) {
		if (stack != null) {
			for (WeakReference<Activity> ref : stack) {
				if(ref != null && ref.get() != null && ref.get().equals(activity)) {
					stack.remove(ref);
					// Returning right after the removal keeps the loop from continuing over the
					// changed list.
					return;
				}
			}
		}
	}
	
	public static void clear() {
		if (stack != null) {
			for (WeakReference<Activity> ref : stack) {
				if(ref != null && ref.get() != null) {
					ref.get().finish();
				}
			}
		}
	} 
}
