package cn.obvolor.butelopensdk.constconfig;

/** The answer of a member asked to start data sharing (notification 98). */
public class DataShareResult {
    public String operateAccountId;
    public String operateAccountName;
    public int operateResult;
}
