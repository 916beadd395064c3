// Stand-in for the Umeng push SDK's tag manager (com.umeng.message); keeps the tags locally.
package com.umeng.message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TagManager {
	private final Set<String> mTags = new LinkedHashSet<String>();

	public synchronized void add(String... tags) {
		mTags.addAll(Arrays.asList(tags));
	}

	public synchronized void reset() {
		mTags.clear();
	}

	public synchronized List<String> list() {
		return new ArrayList<String>(mTags);
	}
}
