// Stand-in for Google Play's install-referrer library, under the obfuscated names the app calls:
// the referrer details; a() is the install referrer string.
package f.b.a.a;

public class d_2 {

    private final String referrer;

    d_2(String referrer) {
        this.referrer = referrer;
    }

    public String a() {
        return referrer;
    }
}
