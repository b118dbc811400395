package cn.solvelia.jkdl.dz;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
