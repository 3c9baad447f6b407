/*
 * Wraps an SDK response so callers can cast it to its concrete type.
 */
package com.ixtero.eldes.camera;

class CameraResponse {
    Object response;
}
