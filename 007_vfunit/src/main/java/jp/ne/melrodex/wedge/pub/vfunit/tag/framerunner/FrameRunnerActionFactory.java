/*
 * Builds the JUnit Test that runs one framerunner node, choosing the launcher class from the
 * engine version string.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.framerunner;

import jp.ne.melrodex.wedge.common.library.WedgeVersion;

import junit.framework.Test;

import org.w3c.dom.Node;

/**
 * FrameRunnerのFactory。<br>
 * Wedge 1.1.X用は DesktopRunnerAction<br>
 * それ以外は FrameRunnerAction を起動する。<br>
 * 
 */
public class FrameRunnerActionFactory {
  public static Test newInstance(Node node) {
    try {
    if (WedgeVersion.getEngineVersion().startsWith("1.1")) {
      return new DesktopRunnerAction(node);
    } else {
      return new FrameRunnerAction(node);
    }
    } catch( Throwable th ) {
      // Any Throwable, whether from the version lookup or a constructor, falls back to
      // FrameRunnerAction.
      return new FrameRunnerAction(node);
    }
  }
}
