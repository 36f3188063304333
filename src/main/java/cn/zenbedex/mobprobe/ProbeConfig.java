package cn.zenbedex.mobprobe;

import cn.zenbedex.mobprobe.util.DecryptUtils;

public final class ProbeConfig {

	public static final String BUILD_TYPE = DecryptUtils.dd("cmVsZWFzZQ==");

	public static final String LIBRARY_PACKAGE = DecryptUtils.dd("Y24udG9uZ2R1bi5tb2Jwcm9iZQ==");

	public static final boolean DEBUG = false;

}
