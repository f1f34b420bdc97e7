// Stand-in for Google Play's install-referrer library, under the obfuscated names the app calls:
// the connection listener. a(responseCode) is called when the connection is set up (0 = OK, a
// referrer can be read); b() when the service disconnects.
package f.b.a.a;

public interface c_2 {
    void a(int responseCode);

    void b();
}
