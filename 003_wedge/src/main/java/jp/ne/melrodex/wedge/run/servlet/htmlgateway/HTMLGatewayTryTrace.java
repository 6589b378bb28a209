/*
 * Handles trace requests made through Try. It overrides the three-argument _service and passes the
 * same request, response and manager to the parent's four-argument _service with the extra flag
 * set to true.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * HTMLGatewayTryTrace.java
 * <br>TryでのTrace要求
 */

public class HTMLGatewayTryTrace extends HTMLGateway {

   public void _service(HttpServletRequest req,
                        HttpServletResponse res,
                        HTMLGatewayManager manager) throws Exception {

      super._service(req, res, manager, true);
   }
}
