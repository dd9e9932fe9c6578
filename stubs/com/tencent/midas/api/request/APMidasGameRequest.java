// Stand-in for Midas, the payment service: it answers unpaid; no payment can be made here. A game currency request.
package com.tencent.midas.api.request;

public class APMidasGameRequest extends APMidasBaseRequest {
}
