(function(){
	var $radio = $('input:radio[value="1"]');
	if ($radio.size() == 1) {
		$radio.eq(0).prop('checked', true);
	}
	var $button = $('.button_big_l a');
	if ($button.size() > 0) {
		$button[0].click();
	}
}());
