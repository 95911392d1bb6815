// Stand-in for the host's phone-push service (com.dalrerio.live.push): the play information a phone pushes.
package com.dalrerio.live.push;

public class a {
}
