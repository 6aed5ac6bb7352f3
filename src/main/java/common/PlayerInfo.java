package common;

public final class PlayerInfo {
    public static final String TAG = "PlayerCore";
}
