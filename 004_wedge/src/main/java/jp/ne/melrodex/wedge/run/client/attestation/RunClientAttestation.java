/*
 * Accepts every login and reports "default" as user and password; desktop loading comes from the
 * base class.
 */
package jp.ne.melrodex.wedge.run.client.attestation;

/**
 * 常に認証成功とする認証チェック
 *
 */
public class RunClientAttestation extends AbstractAttestation {

  public boolean check() throws Throwable {
    return true;
  }

  public String getUser() {
    return "default";
  }

  public String getPassword() {
    return "default";
  }

}
