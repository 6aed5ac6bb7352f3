/*
 * Holds four Member references, each with a no-argument refresh method.
 */
package state;

// Four members refreshed together (ConfigApplier's default branch).
public class RefreshGroup {
    public interface Member {
        void refresh();
    }

    public Member primary;
    public Member secondary;
    public Member tertiary;
    public Member quaternary;
}
