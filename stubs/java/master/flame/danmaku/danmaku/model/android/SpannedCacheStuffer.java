/*
 * Stand-in for the DanmakuFlameMaster renderer (master.flame.danmaku), which no registry here
 * serves: only the members the app calls, enough for its danmaku code to run. Nothing is drawn.
 */
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer extends BaseCacheStuffer {
}
