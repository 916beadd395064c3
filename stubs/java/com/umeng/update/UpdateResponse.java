// Stand-in for the Umeng update SDK's update answer (com.umeng.update); no network.
package com.umeng.update;

public class UpdateResponse {
	public String version;
	public String updateLog;
}
