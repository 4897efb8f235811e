// Stand-in for the CCB pay SDK (not served by any registry; obfuscated name as the app calls it): the pay result
// callback; status Y paid, U unknown, B cancelled, N not paid.
package ccbspecialmarketpay.ccb.llbt.ccbpaylibrary.b;

public interface b_2 {
    void a(String status);
}
