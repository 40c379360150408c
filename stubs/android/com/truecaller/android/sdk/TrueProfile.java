// Stand-in for the Truecaller SDK, which no registry here serves (see README, stubs/).
package com.truecaller.android.sdk;

public class TrueProfile {
    public String phoneNumber;
    public String firstName;
    public String lastName;
}
