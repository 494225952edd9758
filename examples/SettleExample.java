// cmb.netpayment.Settle against the bank stand-in (stubs/bank), over plain HTTP on this machine.
// After `mvn -q -B compile`: java -cp target/classes examples/SettleExample.java
import bank.Bank;
import cmb.netpayment.Settle;

/**
 * Port 0 is passed to start, and the address given to SetOptions is built from getPort, so the
 * example follows whichever port the bank reports.
 */
public class SettleExample {
	public static void main(String[] args) throws Exception {
		Bank bank = Bank.start(0, "0755", "000123", "888888");
		bank.recordPaidOrder("20240105", "000001", "R1", "88.00");
		Settle settle = new Settle();
		settle.testit();
		settle.SetOptions("127.0.0.1:" + bank.getPort());
		// This call and the next differ only in the password, so their GetLastErr texts can be
		// compared; only the second matches the one given to Bank.start.
		System.out.println("LoginC (wrong password): " + settle.GetLastErr(settle.LoginC("0755", "000123", "000000")));
		System.out.println("LoginC: " + settle.GetLastErr(settle.LoginC("0755", "000123", "888888")));
		StringBuffer orders = new StringBuffer();
		System.out.println("QueryUnsettledOrder: " + settle.GetLastErr(settle.QueryUnsettledOrder(orders)));
		System.out.print(orders);
		// The order number here is not the 000001 recorded on the bank above.
		System.out.println("SettleOrder 999999: " + settle.GetLastErr(settle.SettleOrder("999999", "R9")));
		System.out.println("Logout: " + settle.GetLastErr(settle.Logout()));
		bank.stop();
	}
}
