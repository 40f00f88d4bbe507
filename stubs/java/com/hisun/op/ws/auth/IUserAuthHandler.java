// Stand-in for the hisun operator's user-auth remote interface, called over Hessian: the method
// name and a parameter map go in, a JSON string comes back.
package com.hisun.op.ws.auth;

import java.util.HashMap;

public interface IUserAuthHandler {
    String execute(String method, HashMap params);
}
