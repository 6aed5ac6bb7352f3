package k0;

/** Track selection parameters shared by every k0.h_2 of a selection. */
public class k_2 {
}
