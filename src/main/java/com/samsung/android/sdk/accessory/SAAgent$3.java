/*
 * Receives peer-agent results for an SAAgent and forwards them to that agent's callbacks.
 * Find-peer results arriving in a are posted as a Runnable through the agent's c field. From there
 * they reach onFindPeerAgentResponse once per agent found, or once with null when none are found
 * or the result is nonzero. Availability updates arriving in b are delivered directly on the
 * calling thread.
 */
package com.samsung.android.sdk.accessory;

import android.util.Log;

import com.samsung.accessory.api.SAAdapter;

import java.util.Iterator;
import java.util.List;

final class SAAgent$3 implements SAAdapter.c_2 {
    final SAAgent val$a;

    SAAgent$3(SAAgent saagent) {
        val$a = saagent;
    }

    public final void a(int result, List<SAPeerAgent> agents) {
        // When c is null the find result is dropped and no callback fires.
        if (val$a.c != null) {
            val$a.c.post(new Runnable() {
                private SAAgent$3 a;

                public final void run() {
                    SAAgent.access$2700(a.val$a);
                    if (result == 0) {
                        if (agents.size() != 0) {
                            SAPeerAgent agent;
                            // The loop's update clause makes the call, so each agent is logged
                            // first and then reported with status 0.
                            for (Iterator iterator = agents.iterator(); iterator.hasNext(); a.val$a.onFindPeerAgentResponse(agent, 0)) {
                                agent = (SAPeerAgent)iterator.next();
                                Log.i(SAAgent.a, (new StringBuilder("onFindPeerAgentResponse : PEER_AGENT_FOUND for service ")).append(getClass().getSimpleName()).toString());
                            }

                            return;
                        }
                        // With result 0 and an empty list, control falls through to the null call
                        // below, so the result is reported as (null, 0).
                        Log.d(SAAgent.a, "no matching peers found  send  null  to indicate UI");
                        Log.i(SAAgent.a, (new StringBuilder("onFindPeerAgentResponse :")).append(result).append(" for service ").append(getClass().getSimpleName()).toString());
                    } else {
                        Log.d(SAAgent.a, "no matching peers found  send  null  to indicate UI");
                    }
                    // Reached for an empty success list or any nonzero result; for example, result
                    // 3 yields onFindPeerAgentResponse(null, 3).
                    a.val$a.onFindPeerAgentResponse(((SAPeerAgent) (null)), result);
                }

                {
                    // Instance initializer that binds the enclosing listener so run can reach
                    // val$a.
                    a = SAAgent$3.this;
                }
            });
        }
    }

    public final void b(int updationStatus, List<SAPeerAgent> agents) {
        // Status 1 reports every agent as available and status 2 as unavailable; any other status
        // returns without a callback.
        if (updationStatus == 1) {
            SAPeerAgent agent;
            for (Iterator iterator = agents.iterator(); iterator.hasNext(); val$a.onPeerAgentUpdated(agent, 1)) {
                agent = (SAPeerAgent)iterator.next();
                Log.i(SAAgent.a, (new StringBuilder("onPeerAgentUpdated : PEER_AGENT_AVAILABLE for service ")).append(getClass().getSimpleName()).toString());
            }

            return;
        }
        if (updationStatus == 2) {
            SAPeerAgent agent;
            for (Iterator iterator = agents.iterator(); iterator.hasNext(); val$a.onPeerAgentUpdated(agent, 2)) {
                agent = (SAPeerAgent)iterator.next();
                Log.i(SAAgent.a, (new StringBuilder("onPeerAgentUpdated : PEER_AGENT_UNAVAILABLE for service ")).append(getClass().getSimpleName()).toString());
            }

            return;
        }
    }
}
