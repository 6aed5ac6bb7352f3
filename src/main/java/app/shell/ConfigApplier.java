/*
 * Reacts to player state changes with one of two actions chosen by mode. Mode 0 treats target as
 * MainActivity and re-sends the player state to the page. Any other mode treats target as a
 * RefreshGroup and refreshes its four members in order. If target does not match the mode's type,
 * the cast throws ClassCastException.
 */
package app.shell;

import chat.misinegor.musicwave.MainActivity;

import events.StateChange;
import events.StateListener;

import state.RefreshGroup;

// Слушатель изменений состояния плеера.
public final class ConfigApplier implements StateListener {
    public final int mode;
    public final Object target;

    public ConfigApplier(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override // events.StateListener
    public final void onStateChanged(StateChange change) {
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.dispatchPlayerState();
                return;
            default:
                RefreshGroup refreshGroup = (RefreshGroup) this.target;
                refreshGroup.primary.refresh();
                refreshGroup.secondary.refresh();
                refreshGroup.tertiary.refresh();
                refreshGroup.quaternary.refresh();
                return;
        }
    }
}
