/*
 * Holds the four check strings that Reporter puts into its value JSON.
 */
package galverex.support;

public final class ReportExtra {

    public String hardwareCheck;

    public String emulatorCheck;

    public String faceAttack;

    public String onsStatus;
}
