package coil.base2;

public final class R {
    private R() {
    }
}
