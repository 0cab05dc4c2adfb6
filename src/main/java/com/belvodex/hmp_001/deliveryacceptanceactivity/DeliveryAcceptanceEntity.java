package com.belvodex.hmp_001.deliveryacceptanceactivity;

import com.belvodex.hmp_001.deliveryacceptanceactivity.entity.BaseDAEntity;

//交车单
public class DeliveryAcceptanceEntity extends BaseDAEntity {
}
