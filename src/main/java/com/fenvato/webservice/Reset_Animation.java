/*
 * Callback interface with one method, reset_Animation, for implementers to define.
 */
package com.fenvato.webservice;

public interface Reset_Animation {
	void reset_Animation();
}
