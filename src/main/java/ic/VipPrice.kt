package ic

import app.renratec.bind.repository.response.ProductItemResp

/** One VIP product as the price list shows it: the server's product (name, final price). */
class VipPrice(val product: ProductItemResp)
